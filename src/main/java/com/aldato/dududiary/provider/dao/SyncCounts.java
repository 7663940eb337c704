/*
 * Mutable public tallies of a sync run: total, succeeded, failed, skipped.
 */
package com.aldato.dududiary.provider.dao;

public class SyncCounts {
  public int total;
  public int succeeded;
  public int failed;
  public int skipped;
}
