/*
 * Immutable list item holding a row id, its display title, and whether a tap opens an MCQ set or a
 * note.
 */
package learn.prepare.bhartiyekanoonidhara;

/**
 * A notes_mcq row: a notes item, or an MCQ set when isMcq.
 */
public class NotesMcq {
    public final int id;
    public final String title;
    public final boolean isMcq;

    public NotesMcq(int id, String title, boolean isMcq) {
        this.id = id;
        this.title = title;
        this.isMcq = isMcq;
    }
}
