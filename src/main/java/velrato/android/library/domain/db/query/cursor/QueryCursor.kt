package velrato.android.library.domain.db.query.cursor

import android.database.Cursor
import app.common.data.database.query.QueryParams
import app.common.data.database.runner.CursorQueryRunner

/** Runs the query on the app's database. */
fun QueryParams.queryCursor(): Cursor = CursorQueryRunner(this).execute()
