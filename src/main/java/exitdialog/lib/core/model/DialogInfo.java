package exitdialog.lib.core.model;

import android.content.Context;

/** What the exit dialog shows: its title, message, the user's rating state and the link it offers. */
public class DialogInfo {
    /**
     * One shared instance: whatever set its fields last decides what the next exit dialog shows.
     */
    private static final DialogInfo INSTANCE = new DialogInfo();

    private Context context;
    private String title;
    private String message;
    /**
     * 0 means the user has not rated; only then does the dialog offer its rate button.
     */
    private int ratingState;
    private String link;

    public static DialogInfo getInstance() {
        return INSTANCE;
    }

    public Context getContext() { return context; }
    public void setContext(Context context) { this.context = context; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public int getRatingState() { return ratingState; }
    public void setRatingState(int ratingState) { this.ratingState = ratingState; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
}
