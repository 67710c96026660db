/*
 * Each page keeps its asset path, title, caption and caption visibility in its arguments bundle,
 * which is kept across recreation. The CaptionPrefs reference is a plain field and is lost then.
 * onCreateView tags the image view with its path, shows a cached photo at once or lets an
 * ImageLoadTask fill it later, and applies the stored caption state. updateCaptions writes that
 * state back into the arguments, so a later view or a recreated page starts the same way.
 */
package com.mivorio.dev438479.app416066;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the detail screen: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {

    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captionsShown";

    private CaptionPrefs captionPrefs;

    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsShown, CaptionPrefs captionPrefs) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.captionPrefs = captionPrefs;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        String assetPath = args.getString(ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag must be set before loadDrawable, because ImageLoadTask compares it with its own
        // path before showing the bitmap.
        photo.setTag(assetPath);
        // A fragment restored by the pager after recreation was not handed one.
        if (captionPrefs == null) {
            captionPrefs = CaptionPrefs.getInstance(getContext());
        }
        BitmapDrawable drawable = captionPrefs.loadDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // A long press on the photo then opens a context menu built for it.
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        updateCaptions(args.getBoolean(CAPTIONS_SHOWN), false);
        return view;
    }

    /**
     * Shows or hides the caption, now or, before the view exists, once it does; currentPage tells
     * whether this is the page on screen, and every page follows the same state.
     */
    public void updateCaptions(boolean shown, boolean currentPage) {
        // Stored first, so the choice holds even for pages whose view the pager has not built yet.
        getArguments().putBoolean(CAPTIONS_SHOWN, shown);
        if (captionView != null) {
            captionView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
