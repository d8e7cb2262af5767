/*
 * Shows one news item passed in the launching intent under "news". Everything happens in onCreate,
 * between startProgressAnimation and stopProgressAnimation. The serialized News fills the title,
 * description, date and category views. Its description is also wrapped in an HTML page and
 * rendered in a WebView with JavaScript off, and its image is loaded through the shared
 * ImageLoader. The loader-task callbacks have no body, so nothing is reloaded after onCreate.
 */
package com.eltevio.rca.android.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.rca.android.core.model.News;
import com.eltevio.rca.android.R;
import com.eltevio.rca.android.app.async.NewsDetailLoaderTask;
import com.eltevio.rca.android.app.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Activity to display the News full info
 * 
 */
public class NewsDetailActivity extends AbstractActivity implements NewsDetailLoaderTask.NewsDetailLoaderTaskListener {

	/**
	 * One charset name is used for the HTML meta tag, the MIME type, the load encoding and the
	 * WebView default, so the page is declared, passed and decoded as the same charset.
	 */
	private static final String TEXT_ENCODING = "utf-8";
	private DisplayImageOptions mDisplayImageOptions;

	private News mNews;

	private ImageView mImageView;
	private TextView mTitleTextView;
	private TextView mDescriptionTextView;
	private TextView mDateTextView;
	private TextView mCategoryTextView;
	private WebView mWebView;

	@Override
	protected int getContentView() {
		return R.layout.activity_news_detail;
	}

	@Override
	protected int getContentTitle() {
		return R.string.app_news_title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startProgressAnimation();

		// The intent must carry a Serializable News under "news"; with no extras at all,
		// getExtras() returns null and this line throws.
		mNews = (News) getIntent().getExtras().getSerializable("news");

		mImageView = (ImageView) findViewById(R.id.image);
		mTitleTextView = (TextView) findViewById(R.id.title);
		mDescriptionTextView = (TextView) findViewById(R.id.description);
		mDateTextView = (TextView) findViewById(R.id.date);
		mCategoryTextView = (TextView) findViewById(R.id.category);
		mWebView = (WebView) findViewById(R.id.webview);
		// With JavaScript off, any script inside the news description is shown as markup only and
		// never run.
		mWebView.getSettings().setJavaScriptEnabled(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setDefaultTextEncodingName(TEXT_ENCODING);

		// The description is inserted raw into the body, after a charset meta tag, a remote
		// stylesheet and an inline style that zeroes the top and bottom margins of h2 and p.
		String data = "<html><head> <meta http-equiv=\"Content-Type\" content=\"text/html; charset="+TEXT_ENCODING+"\" /> <link href=\"http://site.rajacasablanca.com/fr/skin/main.css\" rel=\"stylesheet\" type=\"text/css\"><style>h2{-webkit-margin-before: 0em;-webkit-margin-after: 0em;}p{-webkit-margin-before: 0em;-webkit-margin-after: 0em;}</style></head><body>" + mNews.getDescription() + "</body></html>";
		// The MIME type and the encoding both name UTF-8 so the page is decoded the same way the
		// header declares. Loaded with a base URL, the data is taken as is, not URL-encoded, so a
		// "%" or "#" in the text stays text.
		mWebView.loadDataWithBaseURL(null, data, "text/html; charset="+TEXT_ENCODING, TEXT_ENCODING, null);

		// A null or empty image URI and a failed download both show ic_logo. RGB_565 takes 2 bytes
		// per pixel instead of 4 for ARGB_8888, and the image fades in over 300 ms.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_logo)
		.showImageOnFail(R.drawable.ic_logo)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();

		// The image loads asynchronously, so it may appear after the progress animation has
		// already stopped.
		ImageLoader.getInstance().displayImage(mNews.getImage(), mImageView, mDisplayImageOptions);
		mTitleTextView.setText(mNews.getTitle());
		mDescriptionTextView.setText(mNews.getDescription());
		
		// With no date, the date view keeps whatever text the layout gives it.
		if (mNews.getDate() != null) {
			mDateTextView.setText(Utils.DISPLAY_DATETIME_FORMATTER.format(mNews.getDate()));
		}
		
		// A missing category hides the view with GONE, so it takes no space in the layout.
		if (mNews.getCategory() != null) {
			mCategoryTextView.setText(mNews.getCategory());
		} else {
			mCategoryTextView.setVisibility(View.GONE);
		}

		stopProgressAnimation();
	}

	@Override
	public void onNewsDetailLoaderTaskPreExecute() {
	}

	@Override
	public void onNewsDetailLoaderTaskPostExecute(News result) {
	}

}
