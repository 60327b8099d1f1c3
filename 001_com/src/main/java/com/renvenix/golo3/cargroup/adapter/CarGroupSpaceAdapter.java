package com.renvenix.golo3.cargroup.adapter;

import android.content.Context;

import com.renvenix.golo3.interfaces.im.group.model.ListAbleEntity;

import java.util.List;

/**
 * The posts of a car group's own space, drawn as the square's; its leader (setLeader) also sees how
 * many asked to join each event of the group (the requests he decides on).
 */
public class CarGroupSpaceAdapter extends CarGroupSquareAdapter {

    private boolean leader;

    public CarGroupSpaceAdapter(Context context, List<ListAbleEntity> data) {
        super(context, data);
    }

    public void setLeader(boolean leader) {
        this.leader = leader;
    }

    @Override
    protected String second(ListAbleEntity post) {
        if (!leader || !"14".equals(post.getRing())) {
            return null;
        }
        return context.getString(com.renvenix.oversea.golo3.R.string.apply_count, post.getContent_apply());
    }
}
