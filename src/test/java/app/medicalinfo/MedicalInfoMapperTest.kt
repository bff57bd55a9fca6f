/*
 * Follows one medical record from server JSON, parsed with Moshi, through MedicalInfoMapper into a
 * MedicalInfo, through an edit, into the medical_info table and back out of a cursor. Each stage
 * checks the fields the mapper carries, so a change to the mapping or to the table's columns shows
 * up here.
 */
package app.medicalinfo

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
import velrato.android.virtuagym.domain.api.coach.medical.jsonmodel.MedicalInfoJsonModel

@RunWith(RobolectricTestRunner::class)
class MedicalInfoMapperTest {
    private val mapper = MedicalInfoMapper()

    @Test
    fun serverRecordIsMappedEditedStoredAndReadBack() {
        // A zero end date maps to null, and seconds become milliseconds: 1700000000 s becomes
        // 1_700_000_000_000 ms.
        val json = """[{"guid":"g-1","type":"injury","value":"knee","club_id":12,
            "timestamp_created":1700000000,"timestamp_end_date":0,"member_id":34,"deleted":false}]"""
        val type = Types.newParameterizedType(List::class.java, MedicalInfoJsonModel::class.java)
        val models = Moshi.Builder().build().adapter<List<MedicalInfoJsonModel>>(type).fromJson(json)!!

        // A record from the server has no local row yet, so its id is null and it starts clean.
        val info = mapper.fromJsonModels(models).single() as MedicalInfo
        assertNull(info.id)
        assertEquals("g-1", info.guid)
        assertEquals(34L, info.memberId)
        assertEquals(12L, info.clubId)
        assertEquals("injury", info.type)
        assertEquals("knee", info.value)
        assertEquals(1_700_000_000_000L, info.timestampCreated.timestamp)
        assertNull(info.timestampEdit)
        assertNull(info.timestampEndDate)
        assertFalse(info.dirty)

        val before = System.currentTimeMillis()
        // Editing the value marks the record dirty and stamps the edit time with the current time.
        info.setValue("ankle")
        assertTrue(info.dirty)
        assertTrue(info.timestampEdit.timestamp >= before)

        val db = Virtuagym.database
        // insert returns the new row id, which the record read back must carry as its id.
        val rowId = db.insert("medical_info", null, mapper.toContentValues(info))
        db.rawQuery("SELECT * FROM medical_info WHERE _id = ?", arrayOf(rowId.toString())).use { cursor ->
            assertTrue(cursor.moveToFirst())
            val stored = mapper.fromCursor(cursor) as MedicalInfo
            assertEquals(rowId, stored.id)
            assertNull(stored.localMemberId)
            assertEquals(34L, stored.memberId)
            assertEquals(12L, stored.clubId)
            assertEquals("ankle", stored.value)
            assertEquals(1_700_000_000_000L, stored.timestampCreated.timestamp)
            assertEquals(info.timestampEdit.timestamp, stored.timestampEdit.timestamp)
            assertNull(stored.timestampEndDate)
            assertFalse(stored.deleted)
            // The dirty flag and the edit time survive storage, so an edited record is still
            // marked after it is read back.
            assertTrue(stored.dirty)
        }
    }
}
