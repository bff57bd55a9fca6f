package velrato.android.virtuagym

import com.sun.net.httpserver.HttpServer
import org.junit.rules.ExternalResource
import server.ReplacementServer
import velrato.android.common.domain.sync.worker.SyncWorker
import java.nio.file.Paths

/**
 * Before each test, starts the replacement server and signs in its user, then syncs once, as the app's sign-in would;
 * stops the server after the test.
 */
class SignedInReplacementServer : ExternalResource() {
    private lateinit var server: HttpServer

    override fun before() {
        // Port 0 lets the system pick a free port.
        server = ReplacementServer.start(0, Paths.get("stubs/server/club.tsv"))
        Virtuagym.prefs.setApiBaseUrl("http://localhost:${server.address.port}")
        Virtuagym.prefs.setUserId(42)
        Virtuagym.prefs.setClubId(7)
        // This runs after the base URL and user are set, so the sync fetches from this server.
        SyncWorker.sync(Virtuagym.context)
    }

    override fun after() {
        // stop(0) closes at once, without waiting for open exchanges.
        server.stop(0)
    }
}
