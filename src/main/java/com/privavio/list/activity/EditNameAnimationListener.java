/*
 * Animator listener that, when the animation ends, fills the fragment's inline edit layout with
 * the stored task name, the task-name hint and the fragment's typeface, so the editor is populated
 * only after the transition finishes; other animator events do nothing.
 */
package com.privavio.list.activity;

import android.animation.Animator;

import com.privavio.list.appgratis.R;

class EditNameAnimationListener implements Animator.AnimatorListener {

    final TaskListFragment owner;
    final String taskName;

    EditNameAnimationListener(TaskListFragment parent, String name) {
        this.owner = parent;
        this.taskName = name;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        owner.editLayout.setContent(taskName, owner.getString(R.string.edit_hint_task_name), owner.typeface);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
