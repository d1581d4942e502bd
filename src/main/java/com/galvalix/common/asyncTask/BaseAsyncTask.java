/*
 * Runs one background job through RxJava in the shape of an AsyncTask. execute calls onPreExecute
 * on the caller's thread, runs doInBackground(Integer...) on the io scheduler, and hands its
 * string to onPostExecute on the main thread. The subclasses shown forward that string to
 * commonPostExeCute, which picks onTaskFail or onTaskSucceed. Those callbacks go to taskListener
 * when it is set and otherwise to baseActivity; subclasses set these fields.
 */
package com.galvalix.common.asyncTask;

import android.content.Context;
import android.view.View;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.utils.CompanyUtils;
import com.aldenex.common.util.BaseInterface;
import com.aldenex.common.util.TaskListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BaseAsyncTask implements BaseInterface {
    protected TaskListener taskListener;
    protected CompanyBaseActivity baseActivity;
    /**
     * Handle from the latest execute, kept so cancel can dispose it.
     */
    private Disposable subscriber;

    public BaseAsyncTask() {
    }

    public void onPreExecute() {
    }

    public void execute() {
        onPreExecute();
        // An exception thrown in the background goes to the error handler, which calls onTaskFail
        // with an empty string instead of calling onPostExecute.
        subscriber = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // Only the Integer overload is called, with the value 1, so subclasses must
                // override doInBackground(Integer...) for execute to do any work. A null result is
                // sent as an empty string, so onPostExecute never receives null.
                String back = doInBackground(1);
                if (back == null) {
                    emitter.onNext("");
                } else {
                    emitter.onNext(back);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onPostExecute, throwable -> onTaskFail(""));
    }

    protected Boolean doInBackground(Void... params) {
        return null;
    }

    protected String doInBackground(Integer... params) {
        return null;
    }

    protected String doInBackground(String... params) {
        return null;
    }

    protected String doInBackground(View... params) {
        return null;
    }

    protected void onPostExecute(String result) {
    }

    protected void commonPostExeCute(String result, int taskType, String... response) {
        // A task fails when isTaskFailure flags response[0] or response[0] equals Error. The
        // failure callback gets result, while the success callback gets the whole response array.
        // response must hold at least one element, otherwise indexing throws.
        if (isTaskFailure(response[0]) || response[0].equals("Error")) {
            onTaskFail(result);
        } else {
            onTaskSucceed(taskType, response);
        }
    }

    protected boolean isTaskFailure(String result) {
        return baseIsTaskFailure(result);
    }

    protected void onTaskFail(String result) {
        // With neither a listener nor an activity set, a failure is dropped without any callback.
        if (taskListener != null)
            taskListener.onTaskFail(result);
        else if (baseActivity != null)
            baseActivity.onTaskFail(result);
    }

    public void connect_server() {
        CompanyUtils.connectServer(baseActivity);
    }

    protected boolean onTaskSucceed(int taskType, String... response) {
        // Unlike onTaskFail, baseActivity is not null-checked here, so a task without a listener
        // needs an activity.
        if (taskListener != null) {
            return taskListener.onTaskSucceed(taskType, response);
        } else {
            return baseActivity.onTaskSucceed(taskType, response);

        }
    }

    public static boolean baseIsTaskFailure(String result) {
        // Failure here means tools.isEmpty accepts the result.
        return tools.isEmpty(result);
    }

    public static boolean baseIsTaskSuccess(int taskType, Context context, String... response) {
        // Success means CompanyUtils.hasError reported nothing for this task type and response, as
        // judged by tools.isEmpty.
        return tools.isEmpty(CompanyUtils.hasError(taskType, response, context));
    }

    public void cancel() {
        // Disposing stops delivery, so neither onPostExecute nor onTaskFail runs afterwards.
        // Calling cancel before execute does nothing.
        if (subscriber != null) {
            subscriber.dispose();
        }
    }
}
