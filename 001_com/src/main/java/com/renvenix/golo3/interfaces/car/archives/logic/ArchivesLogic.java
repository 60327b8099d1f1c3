/*
 * Fetches an examination record through a lazily built CarArchivesInterface and reports the
 * outcome to observers as an EXAMINATION_INFO event. The event payload is a two-element array
 * holding a status string and then the data. Callers get the shared instance from getInstance,
 * call getExaminationInfo, and call onDestory when done, which releases the interface and drops
 * the shared instance.
 */
package com.renvenix.golo3.interfaces.car.archives.logic;

import android.content.Context;

import com.renvenix.golo3.interfaces.car.archives.interfaces.CarArchivesInterface;
import com.renvenix.golo3.interfaces.car.archives.model.ExaminationInfo;
import com.renvenix.golo3.message.HttpResponseEntityCallBack;
import com.renvenix.golo3.tools.PropertyObservable;

public class ArchivesLogic extends PropertyObservable {

    private Context context;

    private static ArchivesLogic archivesLogic;

    private CarArchivesInterface carArchivesInterface;

    public static final int EXAMINATION_INFO = 1;

    /**
     * Only the context from the first call is kept; contexts passed later are ignored until
     * onDestory clears the instance.
     */
    public static ArchivesLogic getInstance(Context context) {
        if (archivesLogic == null) {
            archivesLogic = new ArchivesLogic(context);
        }
        return archivesLogic;
    }

    private ArchivesLogic(Context context) {
        this.context = context;
    }

    public void getExaminationInfo(String report_id, String serial_no) {
        if (carArchivesInterface == null) {
            carArchivesInterface = new CarArchivesInterface(context);
        }
        // The interface receives serial_no first and report_id second, the reverse of this
        // method's parameter order.
        carArchivesInterface.getExaminationInfo(serial_no, report_id, new HttpResponseEntityCallBack<ExaminationInfo>() {
            @Override
            public void onResponse(int stateCode, int cmdCode, int code, String msg, ExaminationInfo data) {
                // state code 4 means the request succeeded
                if (stateCode == 4) {
                    fireEvent(EXAMINATION_INFO, new Object[] {"suc", data});
                } else {
                    // On failure the payload is {"fail", null}, so listeners must check the status
                    // string before reading the data slot.
                    fireEvent(EXAMINATION_INFO, new Object[] {"fail", null});
                }
            }

        });
    }

    public void onDestory() {
        if (carArchivesInterface != null) {
            carArchivesInterface.destroy();
        }
        // Clearing the static reference makes the next getInstance build a fresh object holding
        // the new context.
        if (archivesLogic != null) {
            archivesLogic = null;
        }
    }

}
