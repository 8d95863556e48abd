/*
 * Holds one request for the web overlay. The message and visibility are fixed at construction; the
 * URL, position, drag flag and height can be set. ServiceController reads only the fields its
 * message code needs, so the rest may stay at their defaults (null, 0, false).
 */
package ocs;

/**
 * How the web overlay is to show: the page, its position, its size and whether it can be dragged,
 * with a message for the restore layout.
 */
public class ViewConfig {

    private final String message;
    /**
     * MSG_SHOW re-adds the web view only when this is true.
     */
    private final boolean visible;
    private String url;
    private int x;
    private int y;
    private boolean enabled;
    /**
     * Must be decimal text because ServiceController parses it with Integer.parseInt; for example,
     * "400" gives a height of 400.
     */
    private String size;

    public ViewConfig(String message, boolean visible) {
        this.message = message;
        this.visible = visible;
    }

    public String getMessage() {
        return message;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Whether the user can drag the overlay.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The overlay's height in pixels.
     */
    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
