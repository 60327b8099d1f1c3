/*
 * Shows diagnostic system modules as an expandable list, with one group row per module and one
 * child row per fault code under it. The module list is passed in once by the constructor and read
 * by every callback, so the count, item and view methods must agree on its shape. The count and
 * item lookups tolerate a null list, module or fault-code list. The two view builders read the
 * list directly and inflate a fresh row each time they are called.
 */
package com.renvenix.golo3.report.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.renvenix.golo3.interfaces.car.statistication.model.DiagSystemModule;
import com.renvenix.golo3.interfaces.car.statistication.model.FaultCode;
import com.renvenix.oversea.golo3.R;

import java.util.List;

/**
 * Groups are the DiagSystemModule entries in mList, and each group's children are that module's
 * FaultCode entries.
 */
class FaultCodeExpandAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    /**
     * Shared by every adapter callback, and never reassigned after construction.
     */
    private List<DiagSystemModule> mList;
    private Context mContext;

    public FaultCodeExpandAdapter(Context mContext, List<DiagSystemModule> mList) {
        this.mList = mList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getGroupCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return generateChildCount(groupPosition);
    }

    /**
     * A null list, module or fault-code list counts as zero children. For example, module A with 3
     * codes and module B whose code list is null give counts 3 and 0.
     */
    private int generateChildCount(int groupPosition) {
        int count = 0;
        if (mList != null) {
            DiagSystemModule module = mList.get(groupPosition);
            if (module != null) {
                List<FaultCode> faultCodeList = module.getFaultCodes();
                if (faultCodeList != null) {
                    count = faultCodeList.size();
                }
            }
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList == null ? null : mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return generateChild(groupPosition, childPosition);
    }

    /**
     * Returns null where generateChildCount would count zero, and otherwise returns the FaultCode
     * at childPosition in the group's list.
     */
    private Object generateChild(int groupPosition, int childPosition) {
        Object child = null;
        if (mList != null) {
            DiagSystemModule module = mList.get(groupPosition);
            if (module != null) {
                List<FaultCode> faultCodeList = module.getFaultCodes();
                if (faultCodeList != null) {
                    child = faultCodeList.get(childPosition);
                }
            }
        }
        return child;
    }

    /**
     * IDs are plain positions, so they change when the data changes, which matches hasStableIds
     * returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        // The convertView argument is not used, so every call inflates a new row.
        View view = mInflater.inflate(R.layout.item_fault_code_group, null);
        TextView sysname = (TextView) view.findViewById(R.id.fault_group_sys);
        TextView icon = (TextView) view
                .findViewById(R.id.fault_group_sys_expand_icon);
        // Unlike getGroup, this reads mList and the module without null checks, and shows the
        // module's system type through toString.
        sysname.setText(mList.get(groupPosition).getSystemType().toString());
        // The icon shows the close drawable while the group is expanded and the open drawable
        // while it is collapsed.
        if (isExpanded) {
            icon.setBackgroundResource(R.drawable.close);
        } else {
            icon.setBackgroundResource(R.drawable.open);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_fault_code_child, null);
        TextView faultId = (TextView) view.findViewById(R.id.fault_code_id);
        TextView faultname = (TextView) view.findViewById(R.id.fault_code_name);
        // The list is fetched once, then indexed twice for the id and the name text.
        List<FaultCode> faultCodeList = mList.get(groupPosition).getFaultCodes();
        faultId.setText(faultCodeList.get(childPosition).getFaultId());
        faultname.setText(faultCodeList.get(childPosition).getFaultName());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
