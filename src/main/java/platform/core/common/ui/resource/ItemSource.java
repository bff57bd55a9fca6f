package platform.core.common.ui.resource;

import android.content.res.Resources;

/** Looks up string items in the app's resources by id. */
public class ItemSource {
    private final Resources resources;

    public ItemSource(Resources resources) {
        this.resources = resources;
    }

    public String get(int id) {
        // Throws Resources.NotFoundException when no string resource has this id.
        return resources.getString(id);
    }
}
