/*
 * Plain holder with no behaviour: an actor's profile text fields plus lists of honours and of
 * programs.
 */
package com.quadarix.data;

import java.util.ArrayList;

/**
 * An actor's profile and programs (ActorRelevanceParser).
 */
public class ActorInfo {
	public String actorName;
	public String actorNameEn;
	public String hometown;
	public String intro;
	public String image;
	public String job;
	public String birthday;
	public ArrayList<String> honors;
	public ArrayList<ProgramItem> programs;
}
