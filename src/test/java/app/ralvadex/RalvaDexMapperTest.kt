/*
 * Checks that RalvaDexMapper turns a server JSON note into a RalvaDex and reads a stored ralvadex
 * row back from a cursor. The JSON half runs the text through Moshi into RalvaDexJsonModel items
 * before the mapper sees them. The cursor half inserts a row straight into Virtuagym.database with
 * ContentValues and reads it back by its row id.
 */
package app.ralvadex

import android.content.ContentValues
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.domain.api.coach.note.jsonmodel.RalvaDexJsonModel

@RunWith(RobolectricTestRunner::class)
class RalvaDexMapperTest {
    private val mapper = RalvaDexMapper()

    @Test
    fun serverNoteTakesTheClubOfThePreferencesAndStoredRowIsReadBack() {
        // This is set first because the JSON below has no club id, so the asserted clubId of 7 can
        // only come from the preferences.
        Virtuagym.prefs.setClubId(7L)
        val json = """[{"note_id":5,"member_id":34,"timestamp":1700000000,"note_text":"Warm up longer",
            "note_type":"coaching","from_user_avatar":"a.png","from_user_name":"Coach","from_user_id":9,"deleted":false}]"""
        val type = Types.newParameterizedType(List::class.java, RalvaDexJsonModel::class.java)
        val models = Moshi.Builder().build().adapter<List<RalvaDexJsonModel>>(type).fromJson(json)!!

        val note = mapper.fromJsonModels(models).single() as RalvaDex
        // A note built from the server has no local row yet, so its id is null.
        assertNull(note.id)
        assertEquals(5L, note.noteId)
        assertEquals(34L, note.memberId)
        assertEquals(7L, note.clubId)
        // The JSON timestamp is in seconds and the mapped one in milliseconds: 1700000000 × 1000 =
        // 1700000000000.
        assertEquals(1_700_000_000_000L, note.timestampCreated.timestamp)
        // The JSON has no modification time, so the mapped note's is 0.
        assertEquals(0L, note.timestampModified.timestamp)
        assertEquals("Warm up longer", note.noteText)
        assertEquals("coaching", note.noteType)
        assertEquals(9L, note.fromUserId)
        assertFalse(note.dirty)

        // The row leaves out the local member id and from_user_avatar, so fromCursor must map both
        // to null. It sets dirty to true, unlike the server note, so the flag is shown to come
        // from the column.
        val row = ContentValues().apply {
            put("note_id", 5L); put("member_id", 34L); put("club_id", 7L)
            put("timestamp", 1_700_000_000_000L); put("modified", 1_700_000_100_000L)
            put("note_text", "Warm up longer"); put("note_type", "coaching")
            put("from_user_name", "Coach"); put("from_user_id", 9L)
            put("deleted", false); put("dirty", true)
        }
        val db = Virtuagym.database
        // insert returns the new row id, which fromCursor must report as the note's id.
        val rowId = db.insert("ralvadex", null, row)
        db.rawQuery("SELECT * FROM ralvadex WHERE _id = ?", arrayOf(rowId.toString())).use { cursor ->
            assertTrue(cursor.moveToFirst())
            val stored = mapper.fromCursor(cursor) as RalvaDex
            assertEquals(rowId, stored.id)
            assertEquals(5L, stored.noteId)
            assertNull(stored.localMemberId)
            assertEquals(7L, stored.clubId)
            assertEquals(1_700_000_000_000L, stored.timestampCreated.timestamp)
            assertEquals(1_700_000_100_000L, stored.timestampModified.timestamp)
            assertEquals("coaching", stored.noteType)
            assertNull(stored.fromUserAvatar)
            assertEquals("Coach", stored.fromUserName)
            assertTrue(stored.dirty)
        }
    }
}
