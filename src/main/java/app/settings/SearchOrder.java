/*
 * Carries ten strings and one flag between screens through Android's Parcelable. writeToParcel
 * writes the strings in a fixed order, followed by a byte for the flag. The Parcel constructor
 * reads them back in that same order, and CREATOR is how the framework reaches that constructor.
 * The getters and setters only store and return values. extra and enabled have setters only, so
 * outside this class their values travel only inside the parcel.
 */
package app.settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video entry passed between screens. Callers store values under field names that do not
 * match them (PlaylistManager.readMediaItem lists the mapping); this class keeps them as given.
 */
public class SearchOrder implements Parcelable {
    private String title;
    private String url;
    private String source;
    private String date;
    private String category;
    private String author;
    private String summary;
    private String note;
    private String tag;
    private String extra;
    private boolean enabled;

    public SearchOrder() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SearchOrder(Parcel in) {
        // The order must match writeToParcel exactly: a Parcel keeps no field names, so reading
        // one slot out of place shifts every later field.
        title = in.readString();
        url = in.readString();
        source = in.readString();
        date = in.readString();
        category = in.readString();
        author = in.readString();
        summary = in.readString();
        note = in.readString();
        tag = in.readString();
        extra = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        enabled = in.readByte() != 0;
    }

    /**
     * The framework looks up this public static CREATOR field when it unparcels a SearchOrder, for
     * example from an Intent extra.
     */
    public static final Creator<SearchOrder> CREATOR = new Creator<SearchOrder>() {
        @Override
        public SearchOrder createFromParcel(Parcel in) {
            return new SearchOrder(in);
        }

        @Override
        public SearchOrder[] newArray(int size) {
            return new SearchOrder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, write it here and read it in the constructor at the same position.
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(source);
        dest.writeString(date);
        dest.writeString(category);
        dest.writeString(author);
        dest.writeString(summary);
        dest.writeString(note);
        dest.writeString(tag);
        dest.writeString(extra);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
