package unnamed;

import com.dortatra.wcl.HistoryEntry;

import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment;

public class CallLogRowFactory {

    /**
     * Group-call entries become GroupCallLogEntry and all others become CallLogEntry2.
     * historyEntry must be non-null.
     */
    public static CallLogEntry createRow(HistoryEntry historyEntry, CallsLogFragment callsLogFragment){
        if(historyEntry.isGC())
            return new GroupCallLogEntry(callsLogFragment, historyEntry);
        else
            return new CallLogEntry2(callsLogFragment, historyEntry);
    }
}
