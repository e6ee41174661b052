/*
 * Holds the three text views of one copy row and fills them from a DNFGameCopyInfo.
 */
package com.tencent.wegame.gamepage.dnf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.best.top.free.real.football.league.soccer.stars.mobile.real.sports.games.app.R;

class DNFGameCopyViewHolder extends RecyclerView.ViewHolder {

  private TextView copyNameView;
  private TextView finishCountView;
  private TextView maxScoreView;


  public DNFGameCopyViewHolder(View itemView) {
    super(itemView);
    copyNameView = (TextView) itemView.findViewById(R.id.copyName);
    finishCountView = (TextView) itemView.findViewById(R.id.finishCount);
    maxScoreView = (TextView) itemView.findViewById(R.id.maxScore);
  }

  /**
   * finishCount is shown as a plain number, while maxScore goes to getLevelName as a level index,
   * so 2 shows "S" and any value above 7 shows "E".
   */
  public void bind(DNFGameCopyInfo copyInfo) {
    copyNameView.setText(copyInfo.copyName);
    finishCountView.setText(String.valueOf(copyInfo.finishCount));
    maxScoreView.setText(FightingCapacityUtils.getLevelName(copyInfo.maxScore));
  }
}
