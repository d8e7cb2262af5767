/*
 * Fetches JSON from the web service over HTTP GET and maps it onto the model types. Each load
 * method builds its address from getBaseUrl, passes it with optional query pairs to fetch, parses
 * the text as a JSON array or object, and copies named fields onto new model objects. On any
 * request failure fetch returns an empty string, which the JSON constructors reject, so a failed
 * request and an unreadable answer end in the same catch. A missing or mistyped field in any
 * element also throws there, so one bad element loses the whole result rather than being skipped.
 */
package com.norsavik.rca.android.core.helper.impl;

import android.content.Context;

import com.eltevio.rca.android.app.utils.FileUtils;
import com.eltevio.rca.android.app.utils.HttpUtils;
import com.eltevio.rca.android.app.utils.SongUtils;
import com.norsavik.rca.android.core.model.Game;
import com.norsavik.rca.android.core.model.News;
import com.norsavik.rca.android.core.model.Photo;
import com.norsavik.rca.android.core.model.PhotosAlbum;
import com.norsavik.rca.android.core.model.Player;
import com.norsavik.rca.android.core.model.Prize;
import com.norsavik.rca.android.core.model.Ranking;
import com.norsavik.rca.android.core.model.Song;
import com.norsavik.rca.android.core.model.SongsAlbum;
import com.norsavik.rca.android.core.model.Team;
import com.norsavik.rca.android.core.model.Video;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Calls to the club's web service, whose base address is the system property rca.webservice.url.
 * Dates come as epoch milliseconds. Every call returns null when the request fails or its answer
 * cannot be read.
 */
public class WebServiceHelper
{
	public static String getBaseUrl()
	{
		// The property is read on every call, so setting it at runtime redirects all later
		// requests. Paths are appended with no separator, so the base must end with a slash.
		return System.getProperty("rca.webservice.url", "http://127.0.0.1:8080/");
	}

	public static String getRadioUrl()
	{
		return getBaseUrl() + "radio/stream.mp3";
	}

	public static String getVideoUrl(String reference)
	{
		// The reference is inserted as given; for example, reference abc gives the base followed
		// by videos/abc.mp4.
		return getBaseUrl() + "videos/" + reference + ".mp4";
	}

	/**
	 * 25 news a page, newest first, only those newer than sinceDate (ms) unless it is 0.
	 */
	public static List<News> loadRajaCasablancaNewsV2(long sinceDate, int page)
	{
		try
		{
			// An empty array yields an empty list rather than null, so a caller can tell "nothing
			// new" from a failed call.
			JSONArray array = new JSONArray(fetch(getBaseUrl() + "news", "sinceDate", String.valueOf(sinceDate), "page", String.valueOf(page)));
			List<News> newsList = new ArrayList<News>();
			for (int i = 0; i < array.length(); i++)
			{
				newsList.add(toNews(array.getJSONObject(i)));
			}
			return newsList;
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	public static News loadRajaCasablancaNewsDetail(String url)
	{
		try
		{
			// The url is fetched as given, not joined to the base address, and the answer must be
			// one object with the same fields as a list element.
			return toNews(new JSONObject(fetch(url)));
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	public static List<Game> loadScheduleV2()
	{
		try
		{
			JSONArray array = new JSONArray(fetch(getBaseUrl() + "schedule"));
			List<Game> games = new ArrayList<Game>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject json = array.getJSONObject(i);
				Game game = new Game();
				// Any field that is absent makes getString throw JSONException, which discards the
				// whole schedule.
				game.setCompetition(json.getString("competition"));
				game.setDate(json.getString("date"));
				game.setTime(json.getString("time"));
				game.setTeamOne(json.getString("teamOne"));
				game.setTeamOneImgUrl(json.getString("teamOneImgUrl"));
				game.setTeamTwo(json.getString("teamTwo"));
				game.setTeamTwoImgUrl(json.getString("teamTwoImgUrl"));
				games.add(game);
			}
			return games;
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	public static List<Ranking> loadRankingV2()
	{
		try
		{
			JSONArray array = new JSONArray(fetch(getBaseUrl() + "ranking"));
			List<Ranking> rankingList = new ArrayList<Ranking>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject json = array.getJSONObject(i);
				Ranking ranking = new Ranking();
				// Rows keep the order the service sends them in; rank is copied from the field,
				// not derived from the position in the array.
				ranking.setRank(json.getInt("rank"));
				ranking.setTeam(json.getString("team"));
				ranking.setTeamImgUrl(json.getString("teamImgUrl"));
				ranking.setPoints(json.getInt("points"));
				ranking.setGamesPlayed(json.getInt("gamesPlayed"));
				ranking.setGamesWon(json.getInt("gamesWon"));
				ranking.setGamesDraw(json.getInt("gamesDraw"));
				ranking.setGamesLost(json.getInt("gamesLost"));
				ranking.setGoalsDelta(json.getInt("goalsDelta"));
				rankingList.add(ranking);
			}
			return rankingList;
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	/**
	 * The players grouped by their position; any position other than the four on the field is
	 * staff.
	 */
	public static Team loadTeamPlayers()
	{
		try
		{
			JSONArray array = new JSONArray(fetch(getBaseUrl() + "team"));
			Team team = new Team();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject json = array.getJSONObject(i);
				Player player = new Player();
				player.setName(json.getString("name"));
				player.setNumber(json.getString("number"));
				// valueOf needs the exact constant name, such as DEFENDER; "defender" or an
				// unknown name throws IllegalArgumentException, which the catch below turns into a
				// null team.
				player.setPosition(Player.Position.valueOf(json.getString("position")));
				player.setPictureUrl(json.getString("pictureUrl"));
				switch (player.getPosition())
				{
					case GOALKEEPER:
						team.getGoalkeepers().add(player);
						break;
					case DEFENDER:
						team.getDefenders().add(player);
						break;
					case MIDFIELDER:
						team.getMidfielders().add(player);
						break;
					case ATTACKER:
						team.getAttackers().add(player);
						break;
					// STAFF lands here. So would any constant added to Position later without its
					// own case.
					default:
						team.getStaff().add(player);
				}
			}
			return team;
		}
		catch (JSONException | IllegalArgumentException e)
		{
			return null;
		}
	}

	public static List<Prize> loadRajaCasablancaPrizes()
	{
		try
		{
			JSONArray array = new JSONArray(fetch(getBaseUrl() + "prizes"));
			List<Prize> prizes = new ArrayList<Prize>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject json = array.getJSONObject(i);
				Prize prize = new Prize();
				prize.setName(json.getString("name"));
				prize.setNumber(json.getString("number"));
				prize.setSummary(json.getString("summary"));
				prize.setLogoUrl(json.getString("logoUrl"));
				prize.setImageUrl(json.getString("imageUrl"));
				prizes.add(prize);
			}
			return prizes;
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	/**
	 * 9 albums a page, newest first, only those listed before the album named sinceName unless it
	 * is null.
	 */
	public static List<PhotosAlbum> loadPhotosAlbums(String sinceName, Integer page)
	{
		try
		{
			// page is an Integer, so String.valueOf takes the Object overload: a null page is sent
			// as the text "null".
			JSONArray array = new JSONArray(fetch(getBaseUrl() + "albums", "sinceName", sinceName, "page", String.valueOf(page)));
			List<PhotosAlbum> albums = new ArrayList<PhotosAlbum>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject json = array.getJSONObject(i);
				PhotosAlbum album = new PhotosAlbum();
				album.setName(json.getString("name"));
				album.setThumbnail(json.getString("thumbnail"));
				album.setUrl(json.getString("url"));
				// The date field is read as epoch milliseconds; for example, 0 becomes the first
				// instant of 1970 UTC.
				album.setDate(new Date(json.getLong("date")));
				albums.add(album);
			}
			return albums;
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	/**
	 * The photos of the album at url.
	 */
	public static List<Photo> loadPhotos(String url)
	{
		try
		{
			// The album's own url is fetched, so it must already be a full address. Only the
			// thumbnail is read from each element.
			JSONArray array = new JSONArray(fetch(url));
			List<Photo> photos = new ArrayList<Photo>();
			for (int i = 0; i < array.length(); i++)
			{
				Photo photo = new Photo();
				photo.setThumbnail(array.getJSONObject(i).getString("thumbnail"));
				photos.add(photo);
			}
			return photos;
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	/**
	 * 50 videos a page, newest first, only those newer than sinceDate (ms) unless it is 0.
	 */
	public static List<Video> loadVideosV3(long sinceDate, int page)
	{
		try
		{
			JSONArray array = new JSONArray(fetch(getBaseUrl() + "videos", "sinceDate", String.valueOf(sinceDate), "page", String.valueOf(page)));
			List<Video> videos = new ArrayList<Video>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject json = array.getJSONObject(i);
				Video video = new Video();
				video.setReference(json.getString("reference"));
				video.setName(json.getString("name"));
				video.setDescription(json.getString("description"));
				video.setThumbnail(json.getString("thumbnail"));
				video.setDate(new Date(json.getLong("date")));
				video.setDuration(json.getInt("duration"));
				video.setViewCount(json.getInt("viewCount"));
				// getDouble turns a whole number such as 4 into 4.0.
				video.setRatingAverage(json.getDouble("ratingAverage"));
				video.setRatersNumber(json.getInt("ratersNumber"));
				videos.add(video);
			}
			return videos;
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	/**
	 * The song albums. A song whose file is already on the device, where SongUtils puts it, gets
	 * that file's path.
	 */
	public static List<SongsAlbum> loadSongsV2(Context context)
	{
		try
		{
			// Each element is an album with a title and its own songs array, read by the nested
			// loop below.
			JSONArray array = new JSONArray(fetch(getBaseUrl() + "songs"));
			List<SongsAlbum> albums = new ArrayList<SongsAlbum>();
			for (int i = 0; i < array.length(); i++)
			{
				SongsAlbum album = new SongsAlbum(array.getJSONObject(i).getString("title"));
				JSONArray songs = array.getJSONObject(i).getJSONArray("songs");
				for (int j = 0; j < songs.length(); j++)
				{
					JSONObject json = songs.getJSONObject(j);
					Song song = new Song();
					song.setTitle(json.getString("title"));
					song.setAlbum(album.getTitle());
					song.setUrl(json.getString("url"));
					song.setDuration(json.getString("duration"));
					try
					{
						// The computed path is kept only when isFileExist finds a file there, so a
						// path with no file behind it never reaches the Song.
						String path = SongUtils.getSongFilePath(context, song, false);
						if (FileUtils.isFileExist(path))
						{
							song.setPath(path);
						}
					}
					catch (IOException e)
					{
						// The path stays null and the song is still returned.
						e.printStackTrace();
					}
					album.getSongs().add(song);
				}
				albums.add(album);
			}
			return albums;
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	/**
	 * Shared by the list and detail loads so both read the same seven fields; a missing field
	 * aborts the caller's whole parse.
	 */
	private static News toNews(JSONObject json) throws JSONException
	{
		News news = new News();
		news.setTitle(json.getString("title"));
		news.setDescription(json.getString("description"));
		news.setCategory(json.getString("category"));
		news.setUrl(json.getString("url"));
		news.setThumbnail(json.getString("thumbnail"));
		news.setImage(json.getString("image"));
		news.setDate(new Date(json.getLong("date")));
		return news;
	}

	/**
	 * The answer's text, "" when the request fails. Parameters come as name, value pairs; without
	 * any, none are sent.
	 */
	private static String fetch(String url, String... namesAndValues)
	{
		// With no pairs, params stays null, and that null is what HttpUtils receives.
		List<NameValuePair> params = null;
		if (namesAndValues.length != 0)
		{
			params = new ArrayList<NameValuePair>();
			// Pairs are read two at a time: for "page", "2" the loop runs once, with i at 0, and
			// adds page=2. An odd count would read past the end and throw
			// ArrayIndexOutOfBoundsException; this happens outside the try, so the exception
			// reaches the caller.
			for (int i = 0; i < namesAndValues.length; i += 2)
			{
				params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
			}
		}
		try
		{
			return HttpUtils.executeHttpGetRequestV2(url, params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
}
