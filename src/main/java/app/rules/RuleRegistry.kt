/*
 * Holds the fixed list of method rules. Each entry pairs one or more names with a KindCheck, then
 * zero or more checks, and may add an extra call check. The return-type rules are used here as
 * plain checks next to the count, argument and DAO checks.
 */
package app.rules

import app.rules.ReturnTypeRule.BooleanReturnRule
import app.rules.ReturnTypeRule.IntReturnRule
import app.rules.ReturnTypeRule.UnitReturnRule

/**
 * Registry of all method rules to verify
 */
object RuleRegistry : RuleBase() {

    /**
     * Built once when the object is first used. Only the STRICT_NAME entry uses KindCheck.STRICT,
     * and it has no plain checks, only a call check. The pair entry puts two names under one rule.
     * Counts 1, 2 and 3 use CountCheck, while CHECKED_OTHER_COUNT_NAME uses OtherCountCheck.
     * PLAIN_NAME has no checks at all. The return-type check comes first in the INT and UNIT
     * entries and last in the BOOLEAN ones.
     */
    val RULES = listOf<Rule>(
        Rule(MethodReference.ONE_COUNT_NAME, KindCheck.NONE, UserDao.CountCheck(1)),
        Rule(MethodReference.TWO_COUNT_NAME, KindCheck.NONE, UserDao.CountCheck(2), call = SecondRuleExtraCheck),
        Rule(
            MethodReference.CHECKED_TWO_COUNT_NAME,
            KindCheck.NONE,
            ArgumentCheck, UserDao.CountCheck(2),
            FinalCheck
        ),
        Rule(
            MethodReference.CHECKED_THREE_COUNT_NAME,
            KindCheck.NONE,
            ArgumentCheck, UserDao.CountCheck(3),
            FinalCheck
        ),
        Rule(
            MethodReference.CHECKED_OTHER_COUNT_NAME,
            KindCheck.NONE,
            ArgumentCheck, UserDao.OtherCountCheck(),
            FinalCheck
        ),
        Rule(MethodReference.PLAIN_NAME, KindCheck.NONE),
        Rule(
            MethodReference.BOOLEAN_RESULT_NAME,
            KindCheck.NONE, UserDao.SecondaryCheck, ArgumentCheck, BooleanReturnRule.BOOLEAN
        ),
        Rule(
            MethodReference.PRIMARY_NAME,
            KindCheck.NONE, UserDao.PrimaryCheck
        ),
        Rule(
            MethodReference.SECOND_PRIMARY_NAME,
            KindCheck.NONE, UserDao.PrimaryCheck
        ),
        Rule(
            MethodReference.PRIMARY_BOOLEAN_NAME,
            KindCheck.NONE, UserDao.PrimaryCheck, BooleanReturnRule.BOOLEAN
        ),
        Rule(
            MethodReference.SECONDARY_NAME,
            KindCheck.NONE, UserDao.SecondaryCheck, ArgumentCheck
        ),
        Rule(
            MethodReference.SECOND_SECONDARY_NAME,
            KindCheck.NONE, UserDao.SecondaryCheck, ArgumentCheck
        ),
        Rule(
            MethodReference.STRICT_NAME,
            KindCheck.STRICT,
            call = StrictRuleExtraCheck
        ),
        Rule(
            MethodReference.INT_RESULT_NAME,
            KindCheck.NONE, IntReturnRule.INT, UserDao.SecondaryCheck, ArgumentCheck
        ),
        Rule(
            MethodReference.SECONDARY_NAMES,
            KindCheck.NONE, UserDao.SecondaryCheck, ArgumentCheck
        ),
        Rule(
            MethodReference.PRIMARY_NAMES,
            KindCheck.NONE, UserDao.PrimaryCheck
        ),
        Rule(
            listOf(MethodReference.PAIR_FIRST_NAME, MethodReference.PAIR_SECOND_NAME),
            KindCheck.NONE,
            call = PairRuleExtraCheck
        ),
        Rule(
            MethodReference.UNIT_RESULT_NAMES,
            KindCheck.NONE, UnitReturnRule.UNIT, UserDao.SecondaryCheck, ArgumentCheck
        ),
        Rule(MethodReference.NAME_PATTERN, KindCheck.NONE, UserDao.PrimaryCheck, call = SharedLambdas.REGEX_RULE_CHECK)
    )
}
