/*
 * A callback that receives an object's id together with its definition line.
 */
package mausoleum.objectstore;

/**
 * Receives index lines (IntermediaerHelfer.giveIndicesToChecker): an object's id and its
 * definition line.
 */
public interface IndexChecker
{
  void checkIndex(Long aObjectID, String aDefinition);
}
