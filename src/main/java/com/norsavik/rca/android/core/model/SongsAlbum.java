package com.norsavik.rca.android.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An album and its songs. The list starts empty and is filled in place.
 */
public class SongsAlbum implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String title;
	private List<Song> songs = new ArrayList<Song>();

	public SongsAlbum(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}

	public List<Song> getSongs()
	{
		return songs;
	}
}
