/*
 * Groups the fault codes found in one diagnostic system with the SystemType that names that
 * system; both fields stay null until set.
 */
package com.renvenix.golo3.interfaces.car.statistication.model;

import java.util.List;

/**
 * <p>诊断系统属性类</p>
 *
 */

public class DiagSystemModule {
    private SystemType systemType;
    private List<FaultCode> faultCodes;

    public SystemType getSystemType() {
        return systemType;
    }

    public List<FaultCode> getFaultCodes() {
        return faultCodes;
    }

    public void setFaultCodes(List<FaultCode> faultCodes) {
        this.faultCodes = faultCodes;
    }

    public void setSystemType(SystemType type) {
        this.systemType = type;
    }

    public enum SystemType {
        POWER("动力系统"), SAFE("安全系统"), BODY("车身系统"), OBD("OBD系统");

        String string;

        SystemType(String systemTypeString) {
            string = systemTypeString;
        }

        /**
         * Returns the Chinese label given at construction, so POWER prints as 动力系统, and string
         * concatenation shows the label rather than the constant name.
         */
        @Override
        public String toString() {
            return string;
        }
    }
}
