package com.soltenia.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltenia.android.R;
import com.soltenia.android.bean.ImageTagPo;
import com.soltenia.android.ui.ImagePagerActivity;
import com.soltenia.android.ui.base.BaseFragment;
import com.soltenia.android.util.ImageLoaderUtil;

import uk.co.senab.photoview.PhotoView;

/**
 * One zoomable page of ImagePagerActivity. Its PhotoView is registered with the activity, which
 * rotates it.
 */
public class ImageDetailFragment extends BaseFragment {

    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("url", imageUrl);
        fragment.setArguments(mBundle);
        return fragment;
    }

    public static ImageDetailFragment newInstance(ImageTagPo po) {
        return newInstance(po.imagePath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        PhotoView photoView = (PhotoView) v.findViewById(R.id.image_detail_photo);
        ImageLoaderUtil.showImage(getArguments().getString("url"), photoView);
        ((ImagePagerActivity) getActivity()).addPltoList(photoView);
        return v;
    }
}
