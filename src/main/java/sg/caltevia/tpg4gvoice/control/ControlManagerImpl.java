package sg.caltevia.tpg4gvoice.control;

import unnamed.Readiness;

public class ControlManagerImpl implements Readiness {
    public enum ComLibState { COMLIB_IDLE, COMLIB_INITIALIZING, COMLIB_INITIALIZED, COMLIB_RECONFIGURING }
    @Override public boolean isReady() { return false; }
}
