/*
 * Mutable id-and-text pair, built empty and filled through its public fields, or set in one
 * constructor call.
 */
package learn.prepare.bhartiyekanoonidhara;

/**
 * An id with its text: a question, an option, or an answer's option id with its explanation.
 */
public class IdValueData {
    public int id;
    public String value;

    public IdValueData() {
    }

    public IdValueData(int id, String value) {
        this.id = id;
        this.value = value;
    }
}
