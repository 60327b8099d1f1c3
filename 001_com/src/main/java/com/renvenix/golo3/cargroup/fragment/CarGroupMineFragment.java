package com.renvenix.golo3.cargroup.fragment;

import com.renvenix.golo3.business.im.group.CarGroupSquareLogic;
import com.renvenix.golo3.cargroup.adapter.CarGroupSpaceAdapter;
import com.renvenix.golo3.cargroup.adapter.CarGroupSquareAdapter;
import com.renvenix.golo3.interfaces.im.group.model.ListAbleEntity;

import java.util.List;

/**
 * My car groups' space: the posts of the groups the user is in (CarGroupSquareLogic, SPACE_TYPE
 * without a group), drawn as the square's.
 */
public class CarGroupMineFragment extends CarGroupSquareFragment {

    @Override
    protected int type() {
        return CarGroupSquareLogic.SPACE_TYPE;
    }

    @Override
    protected CarGroupSquareAdapter newAdapter(List<ListAbleEntity> posts) {
        return new CarGroupSpaceAdapter(getActivity(), posts);
    }
}
