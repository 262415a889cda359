/*
 * Runs the same five tests once for each belt screen, each run receiving that screen's class, its
 * open and closed drawables and its henshin and final sounds. Before each test every media source
 * is given a length of SOUND_MS, and each MediaPlayer the screen creates is recorded in creation
 * order. Then the screen is built and set up. The tests click b1 and b3, idle the main looper past
 * SOUND_MS to complete whatever is playing, and find players by source resource through player(),
 * which picks the newest match.
 */
package com.ixravio.beycddfskmyz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Works each belt screen as a user does: its sounds, the steps of b1, b3 and the back key. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BeltScreensTest {

    /** Each sound lasts this long under the host, so that idling past it completes it. */
    private static final int SOUND_MS = 200;

    /**
     * Row order must match the constructor's parameters. The name pattern labels each run with the
     * screen class.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][] {
            {Main3Activity.class, R.drawable.beyondriver_open_miride_open,
                R.drawable.beyondriver_close_henshin, R.raw.woz_henshin_complete, R.raw.final_attack_2},
            {KikaiBeltActivity.class, R.drawable.beyondriver_kikai_open_miride_open,
                R.drawable.beyondriver_kikai_close_henshin, R.raw.kikai_henshin, R.raw.kikai_final},
            {QuizBeltActivity.class, R.drawable.beyondriver_quiz_open_miride_open,
                R.drawable.beyondriver_quiz_close_henshin, R.raw.quiz_henshin, R.raw.quiz_final},
            {ShinobiBeltActivity.class, R.drawable.beyondriver_shinobi_open_miride_open,
                R.drawable.beyondriver_shinobi_close_henshin, R.raw.shinobi_henshin, R.raw.shinobi_final},
        });
    }

    private final Class<? extends Activity> screen;
    private final int openImage;
    private final int closedImage;
    private final int henshinSound;
    private final int finalSound;
    /**
     * Filled by the create listener in creation order. player() relies on that order to return the
     * newest player for a sound.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<? extends Activity> controller;

    public BeltScreensTest(Class<? extends Activity> screen, int openImage, int closedImage,
            int henshinSound, int finalSound) {
        this.screen = screen;
        this.openImage = openImage;
        this.closedImage = closedImage;
        this.henshinSound = henshinSound;
        this.finalSound = finalSound;
    }

    @Before
    public void start() {
        // The host's part: Robolectric knows no media until it is told how long each sound lasts.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(SOUND_MS, 0));
        // Must be set before buildActivity, or the players the screen makes while it is created
        // would not be recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // setup runs the screen through create, start and resume, so its opening sound is already
        // playing when each test body begins.
        controller = Robolectric.buildActivity(screen).setup();
    }

    @Test
    public void openingSoundThenHenshinLoop() {
        MediaPlayer opening = player(R.raw.woz_miride_puton);
        MediaPlayer loop = player(R.raw.woz_henshin_loop);
        assertTrue(opening.isPlaying());
        assertFalse(loop.isPlaying());

        // Idling 201 ms passes the 200 ms length, which completes the opening sound, and that
        // completion is what starts the loop.
        finishSounds();

        assertFalse(opening.isPlaying());
        assertTrue(loop.isPlaying());
        assertTrue(loop.isLooping());
    }

    @Test
    public void b1StepsTheBeltThroughItsStates() {
        MediaPlayer loop = player(R.raw.woz_henshin_loop);
        // The loop is made to play first, so the PAUSED check after the second tap shows that the
        // tap paused it.
        finishSounds();

        tapB1();
        assertImage(openImage);

        tapB1();
        assertImage(closedImage);
        assertEquals(State.PAUSED, shadowOf(loop).getState());
        assertTrue(player(henshinSound).isPlaying());

        tapB1();
        assertImage(openImage);
        MediaPlayer finalAttack = player(R.raw.final_attack_1);
        MediaPlayer finalLoop = player(R.raw.final_attack_loop);
        assertTrue(finalAttack.isPlaying());
        assertFalse(finalLoop.isPlaying());
        finishSounds();
        assertTrue(finalLoop.isPlaying());
        assertTrue(finalLoop.isLooping());

        tapB1();
        assertImage(closedImage);
        assertEquals(State.PAUSED, shadowOf(finalLoop).getState());
        assertTrue(player(finalSound).isPlaying());

        finishSounds();
        tapB1();
        assertImage(openImage);
        // finalAttack was fetched at the third tap. Its playing again here shows the fifth tap
        // restarts that same player.
        assertTrue(finalAttack.isPlaying());
    }

    @Test
    public void tapsBeforeASoundEndsKeepItsLoopStill() {
        tapB1();
        tapB1();
        finishSounds();
        assertFalse(player(R.raw.woz_henshin_loop).isPlaying());

        tapB1();
        tapB1();
        finishSounds();
        assertFalse(player(R.raw.final_attack_loop).isPlaying());
    }

    @Test
    public void b3OpensTheMenuAndReleasesThePlayersWhileBackIsIgnored() {
        Activity activity = controller.get();
        // Both halves of a back press are sent, so a screen that acts on either key-down or key-up
        // would finish here.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.b3).performClick();

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // These are the six sounds each screen plays. END is the state a player reaches once it
        // has been released.
        for (int sound : new int[] {R.raw.woz_miride_puton, R.raw.woz_henshin_loop, henshinSound,
                R.raw.final_attack_1, R.raw.final_attack_loop, finalSound}) {
            assertEquals(State.END, shadowOf(player(sound)).getState());
        }
    }

    @Test
    public void restartActivityReleasesTheOldScreenAndMakesAFreshOne() throws Exception {
        Activity before = controller.get();
        tapB1();
        tapB1();
        // The copy is taken now because the list keeps growing as the new screen creates its own
        // players.
        List<MediaPlayer> beforePlayers = new ArrayList<>(players);

        screen.getMethod("restartActivity", Activity.class).invoke(null, before);
        // Runs the work that the restart posted to the main looper, so the old screen is torn down
        // and a new one is built before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(before, controller.get());
        for (MediaPlayer player : beforePlayers) {
            assertEquals(State.END, shadowOf(player).getState());
        }
        // The first tap on the new screen shows the open image, so the new screen starts again
        // from the first step.
        tapB1();
        assertImage(openImage);
    }

    private void tapB1() {
        controller.get().findViewById(R.id.b1).performClick();
    }

    private void finishSounds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SOUND_MS + 1));
    }

    private void assertImage(int drawable) {
        View object = controller.get().findViewById(R.id.object);
        // Compares the resource id that the object view's background drawable was inflated from.
        assertEquals(drawable, shadowOf(object.getBackground()).getCreatedFromResId());
    }

    /** The newest player that the screen made for this sound. */
    private MediaPlayer player(int sound) {
        // Searches newest first, because a screen can create several players from one sound
        // resource. A failed lookup throws AssertionError, so it counts as a test failure.
        for (int i = players.size() - 1; i >= 0; i--) {
            if (shadowOf(players.get(i)).getSourceResId() == sound) {
                return players.get(i);
            }
        }
        throw new AssertionError("no player for sound " + sound);
    }
}
