/*
 * Adds nothing to DbMessageRepository; concrete repositories such as MessagesDatabaseConfig extend
 * it.
 */
package com.calrero.messages;

public abstract class BaseMessageRepository extends DbMessageRepository {
}
