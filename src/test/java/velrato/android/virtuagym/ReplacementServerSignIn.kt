package velrato.android.virtuagym

import com.sun.net.httpserver.HttpServer
import server.ReplacementServer
import velrato.android.common.domain.sync.worker.SyncWorker
import java.nio.file.Paths

/**
 * Starts the replacement server and signs in its user, then syncs once, as the app's sign-in would; stop the server
 * after the test.
 */
fun signInToReplacementServer(): HttpServer {
    val server = ReplacementServer.start(0, Paths.get("stubs/server/club.tsv"))
    Virtuagym.prefs.setApiBaseUrl("http://localhost:${server.address.port}")
    Virtuagym.prefs.setUserId(42)
    Virtuagym.prefs.setClubId(7)
    SyncWorker.sync(Virtuagym.context)
    return server
}
