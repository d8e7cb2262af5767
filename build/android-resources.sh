#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs and the apklib copied to
# target/android-libs, puts the AARs' classes with the app's (as an APK would hold them), and runs
# aapt on the app's res/ with the libraries' res/ to generate every R class and the resources apk
# that Robolectric reads (located through com/android/tools/test_config.properties).
set -eu
framework_res=$1
cd "$(dirname "$0")/.."
libs=target/android-libs
mkdir -p target/classes target/test-classes/com/android/tools target/generated-sources/r

res_dirs=(-S src/main/res)
packages=()
for archive in "$libs"/*.aar "$libs"/*.apklib; do
	name=$(basename "${archive%.*}")
	rm -rf "${libs:?}/$name" && mkdir -p "$libs/$name"
	unzip -qo "$archive" -d "$libs/$name"
	# An AAR's classes join the app's; the apklib's sources are compiled with them (pom.xml).
	[ "$name" != library ] && unzip -qqo "$libs/$name/classes.jar" -x 'META-INF/*' -d target/classes
	[ -d "$libs/$name/res" ] && res_dirs+=(-S "$libs/$name/res")
	packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$libs/$name/AndroidManifest.xml" | head -n 1)")
done

# Robolectric's own AARs go on the test class path alone (see pom.xml).
for archive in target/test-libs/*.aar; do
	rm -rf "${archive%.*}" && unzip -qo "$archive" -d "${archive%.*}"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_dirs[@]}" \
	-I "$framework_res" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
	-J target/generated-sources/r -F target/resources.apk

cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/target/resources.apk
android_custom_package=com.eltevio.rca.android
PROPS
