package unnamed;

import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Uma classe para hospedar o PendingResult de um broadcast, com uma tarefa de tempo limite
 * agendada para 9 segundos.
 */
public final class DelayedFinisher {

    public final Intent intent;

    public final BroadcastReceiver.PendingResult pendingResult;

    /**
     * Future da tarefa de tempo limite agendada.
     */
    public final ScheduledFuture<?> timeoutFuture;

    public boolean finished;

    /**
     * Construtor.
     *
     * @param intent          Intent
     * @param pendingResult   Resultado Pendente
     * @param executorService Serviço executor para agendar o finisher
     */
    public DelayedFinisher(Intent intent, BroadcastReceiver.PendingResult pendingResult, ScheduledExecutorService executorService) {
        finished = false;
        this.intent = intent;
        this.pendingResult = pendingResult;
        // The 9000 ms timeout starts counting as soon as this object is built.
        this.timeoutFuture = executorService.schedule(new ListenerRunnable(this, intent), 9000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Chame o método finish do PendingResult assim que esta função for invocada pela primeira vez e cancele
     * o Future de timeout.
     */
    public final synchronized void finishOnce() {
        // Synchronized check-and-set, so finish runs at most once even if the timeout and the
        // normal path race.
        if (!finished) {
            pendingResult.finish();
            // false leaves a timeout task that is already running uninterrupted.
            timeoutFuture.cancel(false);
            finished = true;
        }
    }
}
