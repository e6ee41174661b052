// Stand-in for rx_activity_result2.RxActivityResult of RxActivityResult 2 (VictorAlbertos, served by JitPack only):
// starts an Intent for a result through a headless support Fragment and emits the Result once.
package rx_activity_result2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public final class RxActivityResult {

    private RxActivityResult() {
    }

    /**
     * The library needs RxActivityResult.register with the Application first; this stub has no
     * such step.
     */
    public static <T extends FragmentActivity> Builder<T> on(T activity) {
        return new Builder<>(activity);
    }

    public static class Builder<T extends FragmentActivity> {
        private final T activity;

        Builder(T activity) {
            this.activity = activity;
        }

        public Observable<Result<T>> startIntent(Intent intent) {
            final PublishSubject<Result<T>> subject = PublishSubject.create();
            ResultFragment fragment = new ResultFragment();
            fragment.intent = intent;
            fragment.listener = new ResultFragment.Listener() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    // This is always the activity given to on(); the library gives its current
                    // instance, which can differ after recreation.
                    subject.onNext(new Result<>(activity, resultCode, data));
                    subject.onComplete();
                }
            };
            activity.getSupportFragmentManager().beginTransaction().add(fragment, ResultFragment.TAG).commitAllowingStateLoss();
            return subject;
        }
    }

    public static class ResultFragment extends Fragment {
        static final String TAG = "rx_activity_result2";
        private static final int REQUEST_CODE = 0x5243;

        interface Listener {
            void onResult(int resultCode, Intent data);
        }

        Intent intent;
        Listener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent != null) {
                startActivityForResult(intent, REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (listener != null) {
                listener.onResult(resultCode, data);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
