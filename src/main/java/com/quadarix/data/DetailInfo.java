/*
 * Mutable record of one title's details, filled field by field by its callers; the string fields
 * stay null and duration stays zero until they are set.
 */
package com.quadarix.data;

import java.util.ArrayList;

/**
 * The list fields stay null until assigned; episodeGroup holds SearchResults and monthGroup
 * ListHolders, the others are raw ArrayLists. isHd and isTimeItem are ints,
 * starting at 0.
 */
public class DetailInfo {
     public String type;
     public String sid;
     public String title;
     public String imgUrl;
     public String content;
     public String area;
     public String year;
     public String score;

     public int duration;

     public int isHd;
     public int isTimeItem;
     public boolean hasTrailer;
     /**
      * episodeCount and episode are strings, so any numeric use has to parse them first.
      */
     public String episodeCount;
     public String episode;
     public String doubanId;

     /**
      * directors, actors, tags, stills, playList and hosts have no element type, so readers must
      * cast whatever they take out.
      */
     public ArrayList directors;
     public ArrayList actors;
     public ArrayList tags;
     public ArrayList stills;
     public ArrayList<ListHolder> monthGroup;
     public ArrayList<SearchResult> episodeGroup;
     public ArrayList playList;
     public ArrayList hosts;
     
     public String description;

    @Override
    public String toString() {
        // The string leaves out hasTrailer, hosts and description, so records that differ only in
        // those fields print the same; null fields print as the word null, and lists print through
        // ArrayList.toString.
        return "INFO_DETAIL [isHD=" + isHd
                + ", duration=" + duration
                + ", isTimeItem=" + isTimeItem
                + ", episodeCount=" + episodeCount
                + ", episode=" + episode
                + ", type=" + type
                + ", sid=" + sid
                + ", title=" + title
                + ", imgUrl=" + imgUrl
                + ", content=" + content
                + ", area=" + area
                + ", year=" + year
                + ", score=" + score
                + ", doubanId=" + doubanId
                + ", director=" + directors
                + ", actors=" + actors
                + ", tags=" + tags
                + ", stills=" + stills
                + ", monthGroup=" + monthGroup
                + ", episodeGroup=" + episodeGroup
                + ", playList=" + playList
                + "]";
    }
}
