/*
 * Lazily created, process-wide holder for three media lists, so one screen can set a list and
 * another can read it later. Each getter returns whatever was last set, or null before any set.
 */
package com.project.filemanager.custom;

import com.project.filemanager.custom.mediachooser.MediaModel;

import java.util.List;

public class Data {
	private static Data data;
	private List<MediaData> list;
	private List<MediaData> txtlist;
	private List<MediaModel> medialist;

	private Data() {
	}

	public static Data getInstance() {
		if (data == null) {
			data = new Data();
		}

		return data;
	}

	public void setList(List<MediaData> list) {
		// Only the reference is stored, so later changes to the caller's list show through here.
		this.list = list;
	}

	public List<MediaData> getList() {
		return this.list;
	}

	public void setTextList(List<MediaData> list) {
		this.txtlist = list;
	}

	public List<MediaData> getTextList() {
		return this.txtlist;
	}

	public void setMediaList(List<MediaModel> list) {
		this.medialist = list;
	}

	public List<MediaModel> getMediaList() {
		return this.medialist;
	}
}
