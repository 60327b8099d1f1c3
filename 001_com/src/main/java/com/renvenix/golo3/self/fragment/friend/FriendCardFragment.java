package com.renvenix.golo3.self.fragment.friend;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renvenix.golo3.afinal.FinalBitmap;
import com.renvenix.golo3.control.BaseFragment;
import com.renvenix.golo3.interfaces.im.mine.interfaces.FriendInformationInterface;
import com.renvenix.golo3.interfaces.im.mine.model.FriendInfo;
import com.renvenix.golo3.interfaces.im.mine.model.UserInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.StringUtils;
import com.renvenix.golo3.tools.UserFaceUtils;
import com.renvenix.oversea.golo3.R;

import message.model.ChatRoom;

/**
 * The card page of a user's profile: face, names, signature, area and a QR code of the user id
 * (the QR scanner treats a number as a user id and opens that user). The user comes from the
 * arguments: "userInfo", else "ChatRoom" or "target_id", which is then loaded from the server.
 */
public class FriendCardFragment extends BaseFragment {

    protected String userId;
    private View view;
    private FriendInformationInterface friendInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(layoutId(), container, false);
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        UserInfo given = (UserInfo) bundle.getSerializable("userInfo");
        ChatRoom chatRoom = bundle.getParcelable("ChatRoom");
        userId = chatRoom != null ? chatRoom.getId() : bundle.getString("target_id");
        if (given == null || given.getNick_name() == null) {
            // a bare user (only the id) is loaded like an absent one
            if (given != null && given.getUser_id() != null) {
                userId = given.getUser_id();
            }
            given = ownUser();
        }
        if (given != null) {
            show(given);
        } else if (userId != null) {
            friendInterface = new FriendInformationInterface(getActivity());
            friendInterface.getFriendInfo(userId, new HttpResponseEntityCallBack<FriendInfo>() {
                @Override
                public void onResponse(int stateCode, int cmdCode, int code, String msg, FriendInfo info) {
                    if (info != null && getActivity() != null) {
                        show(info);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (friendInterface != null) {
            friendInterface.destroy();
            friendInterface = null;
        }
        super.onDestroyView();
    }

    protected int layoutId() {
        return R.layout.personalinformation_card;
    }

    protected View getCardView() {
        return view;
    }

    /** Sets the text of a view of the page, if the page has it. */
    protected void setText(int id, String text) {
        TextView textView = (TextView) view.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /** The user to show without asking the server (none for another user's card). */
    protected UserInfo ownUser() {
        return null;
    }

    protected void show(UserInfo user) {
        if (user.getUser_id() != null) {
            userId = user.getUser_id();
        }
        setText(R.id.txtNickName, user.getNick_name());
        setText(R.id.txtUserName, user.getUser_name());
        setText(R.id.txtSign, user.getSignature());
        StringBuilder area = new StringBuilder();
        for (String part : new String[] {user.getCountry(), user.getProvince(), user.getCity()}) {
            if (!StringUtils.isEmpty(part)) {
                area.append(area.length() > 0 ? " " : "").append(part);
            }
        }
        setText(R.id.txtArea, area.toString());
        ImageView face = (ImageView) view.findViewById(R.id.imgViewPhoto);
        ImageView qrView = (ImageView) view.findViewById(R.id.imgViewQRcode);
        if (!StringUtils.isEmpty(userId) && qrView != null) {
            new FinalBitmap(getActivity()).display(face,
                    UserFaceUtils.getFaceThumbnailUrl(userId, user.getFace_ver(), user.getReg_zone()));
            Bitmap qr = qrCode(userId, (int) (200 * getResources().getDisplayMetrics().density));
            if (qr != null) {
                qrView.setImageBitmap(qr);
            }
        }
    }

    /** The QR code of the text, size by size pixels; null if it cannot be encoded. */
    static Bitmap qrCode(String text, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
