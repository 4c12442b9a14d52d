/*
 * Holds a tag-list reply parsed by Gson: a status flag, a message and a list of tags. Each tag is
 * a "Tid" id and a "Tname" name stored as Strings.
 */
package com.jalnera.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TagsModel {

    @SerializedName("Response")
    @Expose
    private String resultflag;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * Empty until filled, so a reply without "TagList" yields an empty list. setTags swaps in the
     * given list, null included.
     */
    @SerializedName("TagList")
    @Expose
    private List<Tag> tags = new ArrayList<>();

    public String getResultflag() {
        return resultflag;
    }

    public String getMessage() {
        return message;
    }

    public List<Tag> getTags() {
        return tags;
    }

    /**
     * The setters let code create Tag entries directly, in the same shape Gson produces.
     */
    public static class Tag {
        @SerializedName("Tid")
        @Expose
        private String tagId;

        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        @SerializedName("Tname")
        @Expose
        private String tagName;


        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }

    public void setResultflag(String resultflag) {
        this.resultflag = resultflag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }
}
