/*
 * Mutable holder for one list row's nine text values, filled through setters and read by
 * CustomListAdapter. Every field stays null until it is set.
 */
package com.bramenix.model;

public class WorldsBillionaires {
	/**
	 * All values are strings, even worth and year. In the tests, the worth and year views end up
	 * showing a match's subtitle and date.
	 */
	private String name, thumbnailUrl, worth, year, source, lig, oran, otext, status;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getThumbnailUrl() { return thumbnailUrl; }
	public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }

	public String getWorth() { return worth; }
	public void setWorth(String worth) { this.worth = worth; }

	public String getYear() { return year; }
	public void setYear(String year) { this.year = year; }

	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }

	public String getLig() { return lig; }
	public void setLig(String lig) { this.lig = lig; }

	public String getOran() { return oran; }
	public void setOran(String oran) { this.oran = oran; }

	public String getOtext() { return otext; }
	public void setOtext(String otext) { this.otext = otext; }

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
}
