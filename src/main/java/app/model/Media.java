/*
 * Describes one image or video of a post, carrying both local file paths and remote URLs. Post
 * fills only imageUrl when it parses the server's "images".
 */
package app.model;

/**
 * One picture or video of a post: picked in the composer (local paths until uploaded) or shown
 * in the media viewer (remote URLs).
 */
public class Media extends Model {

    public static final Creator<Media> CREATOR = new Creator<>(Media.class);

    /** 0 = image, 1 = video. */
    public int type;
    /** Local image file (a video's local preview file name). */
    public String localPath = "";
    /** Local video file. */
    public String localVideoPath = "";
    /**
     * The remote picture address, empty until known.
     */
    public String imageUrl = "";
    public String videoUrl = "";

    public Media() {
    }

    /**
     * The values are stored as given with no checks; a null argument overwrites the empty default,
     * and the parcel carries it as null.
     */
    public Media(int type, String localPath, String localVideoPath, String imageUrl, String videoUrl) {
        this.type = type;
        this.localPath = localPath;
        this.localVideoPath = localVideoPath;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
