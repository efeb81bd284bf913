/*
 * End-to-end Robolectric test that launches MainActivity on a fresh database. It checks that the
 * two top-level rows are listed and that tapping each one opens a dialog with the expected title
 * and text. The click helper taps a row's view, then drains the main looper so the click handler
 * and the dialog's show actually run, and then reads the most recently shown dialog. Idling after
 * setup lets the RecyclerView lay out its rows, so getChildCount and
 * findViewHolderForAdapterPosition can see them.
 */
package learn.prepare.bhartiyekanoonidhara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static AlertDialog click(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would make this line throw.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void launchListsTheTopLevelItemsAndOpensTheOneTapped() throws Exception {
        // Clears the singleton so the activity's helper opens this test's new application
        // database.
        DataBaseHelperTest.dropInstance();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // setContentView(list) makes the RecyclerView the only child of the content frame.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getChildCount());
        assertEquals("Indian Penal Code: Introduction",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_dashboardItem)).getText().toString());
        assertEquals("Practice Set 1",
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_dashboardItem)).getText().toString());

        ShadowAlertDialog note = shadowOf(click(list, 0));
        assertEquals("Indian Penal Code: Introduction", note.getTitle().toString());
        assertTrue(note.getMessage().toString().startsWith("The Indian Penal Code, 1860"));

        ShadowAlertDialog mcq = shadowOf(click(list, 1));
        assertEquals("Practice Set 1", mcq.getTitle().toString());
        String message = mcq.getMessage().toString();
        // This fixes the exact dialog layout: the question, each option prefixed with "- ", then
        // "Answer: " with the correct option's text, then the explanation, all joined by newlines.
        assertTrue(message, message.contains("In which year was the Indian Penal Code enacted?\n- 1860\n- 1861\n- 1872\n- 1908\n"
                + "Answer: 1860\nIt was enacted as Act No. 45 of 1860."));
        // The Answer line follows the last option directly here, which shows that a question's
        // options all come before its answer line.
        assertTrue(message, message.contains("- Limitation Act, 1963\nAnswer: Indian Evidence Act, 1872"));
    }
}
