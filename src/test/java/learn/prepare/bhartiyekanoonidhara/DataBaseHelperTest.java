/*
 * Robolectric tests of DataBaseHelper against the rows it provides on a fresh install: browsing
 * notes_mcq by parent id, reading a note, the question, option and answer lookups of an MCQ set,
 * the row caps, and bookmarks. setUp clears the singleton so each test's helper is bound to that
 * test's new application, and MainActivityTest reuses dropInstance for the same reason. The
 * expected titles and texts are tied to those seeded rows, so changing the data means changing
 * these assertions.
 */
package learn.prepare.bhartiyekanoonidhara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {
    private DataBaseHelper helper;

    /** Each test gets a new app and data folder, so the shared instance is dropped first. */
    static void dropInstance() throws Exception {
        // The reflection depends on a static field named exactly instance; renaming that field
        // makes this throw NoSuchFieldException.
        Field instance = DataBaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The receiver is null because the field is static.
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        dropInstance();
        helper = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Formats each item as id:title:isMcq, for example "2:Practice Set 1:true", so a single
     * assertEquals checks all three fields and their order.
     */
    private static List<String> titles(List<NotesMcq> items) {
        List<String> titles = new ArrayList<>();
        for (NotesMcq item : items) {
            titles.add(item.id + ":" + item.title + ":" + item.isMcq);
        }
        return titles;
    }

    @Test
    public void browseListsTheItemsUnderAParent() {
        assertEquals(List.of("1:Indian Penal Code: Introduction:false", "2:Practice Set 1:true"),
                titles(helper.getNotesMcqs("0")));
        // Item 2 is an MCQ set with no child rows, and this comes back as an empty list rather
        // than null.
        assertTrue(helper.getNotesMcqs("2").isEmpty());
    }

    @Test
    public void readANote() {
        assertTrue(helper.getNotesData("1").startsWith("The Indian Penal Code, 1860"));
        // An MCQ row has no note text, and the helper returns "" for it rather than null.
        assertEquals("", helper.getNotesData("2"));
    }

    @Test
    public void practiseAnMcqSet() {
        List<IdValueData> questions = helper.getQuestions("2");
        assertEquals(3, questions.size());
        List<IdValueData> options = helper.getOptions("1");
        assertEquals(4, options.size());

        IdValueData answer = helper.getAnswer("1");
        assertEquals(1, answer.id);
        assertEquals("It was enacted as Act No. 45 of 1860.", answer.value);
        // An answer row can exist with an empty explanation. Here it still carries option id 10.
        IdValueData noExplanation = helper.getAnswer("3");
        assertEquals(10, noExplanation.id);
        assertEquals("", noExplanation.value);
        // With no answer row, the result is a default IdValueData: id 0 and a null value.
        // MainActivity covers this case with orEmpty.
        IdValueData none = helper.getAnswer("99");
        assertEquals(0, none.id);
        assertNull(none.value);
    }

    @Test
    public void questionsAndOptionsAreCapped() {
        // Adds 12 questions under parent 50 and 12 options under question 50, with the other
        // columns left at their defaults. The expected 10 and 4 show the caps the getters apply.
        SQLiteDatabase db = helper.getWritableDatabase();
        for (int i = 0; i < 12; i++) {
            ContentValues question = new ContentValues();
            question.put("parent_id", 50);
            question.put("question", "q" + i);
            db.insert(DataBaseHelper.TABLE_QUESTIONS, null, question);
            ContentValues option = new ContentValues();
            option.put("question_id", 50);
            option.put("option", "o" + i);
            db.insert(DataBaseHelper.TABLE_OPTIONS, null, option);
        }
        db.close();
        assertEquals(10, helper.getQuestions("50").size());
        assertEquals(4, helper.getOptions("50").size());
    }

    @Test
    public void bookmarks() {
        assertFalse(helper.checkInBookmarks(1));
        // Saving the same id twice stores two rows, which is why getBookmarks returns 3 after
        // these three saves.
        helper.saveBookmark(1, 0);
        helper.saveBookmark(1, 0);
        helper.saveBookmark(2, 1);
        assertTrue(helper.checkInBookmarks(1));
        assertEquals(3, helper.getBookmarks().size());

        // A single remove by id clears both duplicate bookmarks of item 1.
        helper.removeFromBookmark(1);
        assertFalse(helper.checkInBookmarks(1));
        assertEquals(List.of("2:Practice Set 1:true"), titles(helper.getBookmarks()));

        // A bookmark with no notes_mcq row ends the list there.
        helper.saveBookmark(99, 0);
        // Because the list stops at the bookmark for 99, this later bookmark of item 1 is left
        // out.
        helper.saveBookmark(1, 0);
        assertEquals(List.of("2:Practice Set 1:true"), titles(helper.getBookmarks()));
    }
}
