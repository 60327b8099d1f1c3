package com.renvenix.golo3.cargroup.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.golo3.business.im.group.CarGroupShareManager;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.interfaces.im.friends.interfaces.FileUploadInterfaces;
import com.renvenix.golo3.tools.Singlton;
import com.renvenix.golo3.view.selectimg.FileConstant;
import com.renvenix.golo3.view.selectimg.ImgThumbBean;
import com.renvenix.golo3.view.selectimg.selectmore.SelectMoreImagesActivity;
import com.renvenix.oversea.golo3.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writing a photo share for a car group ("group_id"): a text and up to six pictures. publish()
 * uploads the pictures, then posts the share through CarGroupShareManager (its
 * GET_SHARE_RESULT tells how it went). publish() answers false when there is nothing to share.
 */
public class CarGroupSharePhotoPublishFragment extends BaseFragment {

    private static final int PICK_IMAGES = 1;
    private static final int MAX_IMAGES = 6;

    private String groupId;
    private EditText content;
    private TextView imageCount;
    private final List<String> images = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_car_group_photo_share, container, false);
        groupId = getArguments() == null ? null : getArguments().getString("group_id");
        content = (EditText) view.findViewById(R.id.share_compose_text);
        imageCount = (TextView) view.findViewById(R.id.share_compose_image_count);
        view.findViewById(R.id.share_compose_select_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectMoreImagesActivity.class);
                intent.putExtra("maxNum", MAX_IMAGES - images.size());
                startActivityForResult(intent, PICK_IMAGES);
            }
        });
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGES && resultCode == Activity.RESULT_OK && data != null) {
            List<ImgThumbBean> picked = (List<ImgThumbBean>) data.getSerializableExtra(FileConstant.PIC_DADA_PATHS_KEY);
            if (picked != null) {
                for (ImgThumbBean bean : picked) {
                    if (images.size() < MAX_IMAGES) {
                        images.add(bean.getImg());
                    }
                }
            }
            imageCount.setText(images.isEmpty() ? "" : String.valueOf(images.size()));
        }
    }

    public boolean publish() {
        final String text = content.getText().toString().trim();
        if (groupId == null || (text.length() == 0 && images.isEmpty())) {
            return false;
        }
        if (images.isEmpty()) {
            post(text, null);
            return true;
        }
        new FileUploadInterfaces(getActivity()).getExtendsParams(new ArrayList<String>(images), null, null,
                new FileUploadInterfaces.UpLoadFileCallBack() {
                    @Override
                    public void onResult(JSONObject json) {
                        post(text, json);
                    }
                });
        return true;
    }

    private void post(String text, JSONObject uploaded) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", groupId);
        params.put("content", text);
        if (uploaded != null && uploaded.has("img")) {
            params.put("imgs", uploaded.optJSONArray("img").toString());
        }
        Singlton.getInstance(CarGroupShareManager.class).publishSharedInfo(CarGroupShareManager.PHOTOS, params);
    }
}
