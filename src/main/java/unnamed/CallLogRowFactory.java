package unnamed;

import com.dortatra.wcl.HistoryEntry;

import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment;

public class CallLogRowFactory {

    /**
     * Group-call entries become GroupCallLogEntry and all others become CallLogCallEntry.
     * historyEntry must be non-null.
     */
    public static CallLogEntry createRow(HistoryEntry historyEntry, CallsLogFragment callsLogFragment){
        if(historyEntry.isGC())
            return new GroupCallLogEntry(callsLogFragment, historyEntry);
        else
            return new CallLogCallEntry(callsLogFragment, historyEntry);
    }
}
