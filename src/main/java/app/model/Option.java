/*
 * Holds one choice of a list dialog, built directly from an id and a title rather than from JSON.
 */
package app.model;

/** One choice of a list dialog (id and title), e.g. a category or a search option. */
public class Option extends Model {

    public static final Creator<Option> CREATOR = new Creator<>(Option.class);

    public int id;
    public String title = "";

    public Option() {
    }

    public Option(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
