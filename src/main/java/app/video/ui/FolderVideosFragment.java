/*
 * Lists videos from the external MediaStore, limited to one bucket display name given as an
 * argument. When that name equals the localized R.string.all label, all videos are listed.
 * newInstance stores the name under EXTRA_ID, and onCreate reads it back along with the label.
 */
package app.video.ui;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import tortemex.hdvideoplayer.R;

public class FolderVideosFragment extends VideoListFragment {
    private String folderName, allLabel;

    public static FolderVideosFragment newInstance(String folderName) {
        Bundle args = new Bundle();
        args.putString("EXTRA_ID", folderName);
        FolderVideosFragment fragment = new FolderVideosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        String selection = null;
        String selectionArgs[] = null;

        // For example, folder Camera gives the selection bucket_display_name = ? with the argument
        // Camera, while the all label leaves both null.
        if (!allLabel.equals(folderName)) {
            selection = MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME + " = ?";
            selectionArgs = new String[]{folderName};
        }
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
    }


    /**
     * Both fields must be set before super.onCreate(), since createLoader dereferences allLabel.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        folderName = getArguments().getString("EXTRA_ID");
        allLabel = getString(R.string.all);
        super.onCreate(savedInstanceState);
    }
}
