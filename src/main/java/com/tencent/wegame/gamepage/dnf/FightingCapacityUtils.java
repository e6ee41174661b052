/*
 * Maps fighting capacity values to level indices, level indices to letter grades, and nationality
 * codes to rank indices, all through fixed tables.
 */
package com.tencent.wegame.gamepage.dnf;

public class FightingCapacityUtils {
  public static final String[] LEVEL_NAMES = new String[]{"SSS", "SS", "S", "A", "B", "C", "D", "E"};

  /**
   * Returns the index of the first bound the capacity is below, checking at most seven bounds;
   * with bounds 100, 200, 300 a capacity of 250 gives 2 and 350 gives 3. A null table or an empty
   * bound array gives 0.
   */
  public static int getLevel(int fightingCapacity, FightingCapacityLevelTable fightingCapacityLevelTable) {
    if (fightingCapacityLevelTable == null || fightingCapacityLevelTable.levelBound.length <= 0) {
      return 0;
    }

    int maxLevel = 7;

    int levelCount = fightingCapacityLevelTable.levelBound.length > maxLevel ? 7 : fightingCapacityLevelTable.levelBound.length;
    for (int index = 0; index < levelCount; ++index) {
      if (fightingCapacity < fightingCapacityLevelTable.levelBound[index]) {
        return index;
      }
    }

    return levelCount;
  }

  /**
   * Clamps the level to 0..7, the last index of LEVEL_NAMES, so -1 gives "SSS" and 9 gives "E".
   */
  public static String getLevelName(int level) {
    if (level < 0) {
      level = 0;
    }

    if (level > 7) {
      level = 7;
    }

    return LEVEL_NAMES[level];
  }

  /**
   * Codes 0 to 14 map to fixed indices; any other code gives 0.
   */
  public static int getRankIndex(int roleNationality) {
    int rankIndex = 0;
    switch (roleNationality) {
      case 0:
        rankIndex = 1;
        break;
      case 1:
        rankIndex = 2;
        break;
      case 2:
        rankIndex = 5;
        break;
      case 3:
        rankIndex = 4;
        break;
      case 4:
        rankIndex = 7;
        break;
      case 5:
        rankIndex = 5;
        break;
      case 6:
        rankIndex = 3;
        break;
      case 7:
        rankIndex = 2;
        break;
      case 8:
        rankIndex = 4;
        break;
      case 9:
        rankIndex = 1;
        break;
      case 10:
        rankIndex = 4;
        break;
      case 11:
        rankIndex = 1;
        break;
      case 12:
        rankIndex = 6;
        break;
      case 13:
        rankIndex = 8;
        break;
      case 14:
        rankIndex = 7;
        break;
    }
    return rankIndex;
  }
}
