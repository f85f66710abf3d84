// Stand-in for Umeng share (com.umeng.socialize), which no registry here serves: a link to share,
// with title, description and thumbnail. ShareAction sends it as text (title, description, link);
// the thumbnail is kept but not sent, since Android's share sheet shares a link as plain text.
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** Title, description and link, one a line, leaving out those not set. */
    public String toText() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, description, url}) {
            if (part != null && part.length() > 0) {
                if (text.length() > 0) text.append('\n');
                text.append(part);
            }
        }
        return text.toString();
    }

    public String getTitle() {
        return title;
    }
}
