package platform.core.client.feature.model.entity.json;

/** The JSON body sent with a remote API request. */
public class RequestPayload {
    public final String json;

    public RequestPayload(String json) {
        // Stored as given; nothing checks that the text is valid JSON.
        this.json = json;
    }
}
