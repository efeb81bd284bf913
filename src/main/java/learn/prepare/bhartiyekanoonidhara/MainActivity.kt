/*
 * Shows the top-level notes_mcq rows (parent "0") in a scrolling list and, on a tap, opens a
 * dialog with either a note's text or a whole MCQ set. onCreate loads the rows once into items,
 * and the adapter reports taps back as positions into that same list, so onItemSelect depends on
 * onCreate having run. For an MCQ set, mcqText builds each question's block from three further
 * helper lookups and joins the blocks with blank lines.
 */
package learn.prepare.bhartiyekanoonidhara

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MainActivity : Activity(), NotesMcqsAdapter.NotesMcqsListener {

    private lateinit var db: DataBaseHelper
    private lateinit var items: List<NotesMcq>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        db = DataBaseHelper.getInstance(this)
        items = db.getNotesMcqs("0")
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = NotesMcqsAdapter(this, items)
        setContentView(list)
    }

    override fun onItemSelect(position: Int) {
        val item = items[position]
        val message = if (item.isMcq) mcqText(item.id) else db.getNotesData(item.id.toString())
        AlertDialog.Builder(this).setTitle(item.title).setMessage(message).show()
    }

    // Each question with its options, then the correct option and the explanation.
    private fun mcqText(setId: Int) = db.getQuestions(setId.toString()).joinToString("\n\n") { question ->
        val options = db.getOptions(question.id.toString())
        // The answer's id is an option id and its value is the explanation, which can be empty or
        // null.
        val answer = db.getAnswer(question.id.toString())
        // When no option id matches the answer id, correct is empty. This happens when getAnswer
        // finds no row and returns id 0.
        val correct = options.firstOrNull { it.id == answer.id }?.value.orEmpty()
        (listOf(question.value) + options.map { "- " + it.value } + "Answer: $correct" + answer.value.orEmpty())
            .filter { it.isNotEmpty() }.joinToString("\n")
    }
}
