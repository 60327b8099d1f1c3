/*
 * Callbacks reporting a mode flag and a speaker id's speaking state.
 */
package message.event;

/**
 * 
 * 车模式
 * =========================
 */
public interface CarModeChangeListener
{
    void onModeChange(boolean is_car_mode);
    void onMemberSpeakering(boolean is_speakering, String speaker_id);
}
