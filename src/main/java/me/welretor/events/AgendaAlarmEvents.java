/*
 * Field-less marker event; the test expects one posting per cancel-all request.
 */
package me.welretor.events;

public class AgendaAlarmEvents {
    public static class AgendaAlarmCanceledEvent {
    }
}
