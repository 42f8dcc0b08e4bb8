package com.xa.bwaround.entity.Transaction;

/**
 * 交易
 */
public class Transaction {
}
