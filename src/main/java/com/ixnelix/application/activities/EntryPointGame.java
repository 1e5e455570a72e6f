/*
 * Starts the game framework's activity and supplies its first screen, an InitScreen built around
 * this activity.
 */
package com.ixnelix.application.activities;

import android.os.Bundle;

import com.velrelor.framework.Screen;
import com.velrelor.framework.impl.AndroidGame;
import com.ixnelix.application.screens.InitScreen;

public class EntryPointGame extends AndroidGame
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public Screen getStartScreen()
  {
    return new InitScreen(this);
  }
}
